package com.wellevex.crosspromotion.bean;

public class InitResultData {
    /**
     * 1 turns the game's ads on; any other value turns them off.
     */
    public int gameSwitch;
}
