package com.wellevex.nosdk.chat.socket;

/**
 * 指数退避算法
 * <p>
 * 在网络通信中，指数退避是一种用于规划网络通信重传之间的等待时间何时结束的算法。
 * 重试越多，后面的延迟越呈现指数化增长。
 * 指数退避同样也是一种拥塞管理技术。
 */
public final class ExponentialBackoff {
    /**
     * 计算等待时间
     *
     * @param n 第几次重试
     * @return 等待时间
     */
    public long computeDelay(int n) {
        // 2^(n-3)指数算法
        if (n <= 3) {
            // 前三次重试固定为1s
            return 1L;
        }
        // 三次之后递增，最大不超过30s
        return Math.min((long) Math.pow(2L, n - 3), 30L);
    }

}
