/*
 * Lists country dial codes in a RecyclerView and reports the one the user taps. The caller
 * supplies the list through setData and the two listeners through setListener. Each tap hands the
 * chosen CountryCodeBean to the phone dialog listener and then asks the close listener to dismiss
 * the dialog.
 */
package com.wellevex.nosdk.contacts.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.wellevex.nosdk.contacts.R
import com.wellevex.nosdk.contacts.dm.CountryCodeBean
import com.wellevex.nosdk.contacts.dm.CountryDataUtil
import com.wellevex.nosdk.contacts.listener.OnDialogCloseListener
import com.wellevex.nosdk.contacts.listener.OnPhoneDialogUtilListener
import com.wellevex.common.utils.FastClick

class CountryCodeAdapter : RecyclerView.Adapter<CountryCodeAdapter.ViewHolder>() {
    var mArray: List<CountryCodeBean>? = null
    var mListener : OnPhoneDialogUtilListener? = null
    var mCloseListener : OnDialogCloseListener? = null
    /**
     * This only swaps the reference; rows change once the RecyclerView rebinds.
     */
    fun setData(list: List<CountryCodeBean>?){
        mArray = list
    }

    fun setListener(l: OnPhoneDialogUtilListener, close: OnDialogCloseListener){
        mListener = l
        mCloseListener = close
    }

    class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        fun setData(data: CountryCodeBean?){
            val countryCode : TextView = itemView.findViewById(R.id.phone_content)
            countryCode.text = "+${data?.phoneCode}"
            val country : TextView = itemView.findViewById(R.id.country_content)
            // A null bean or a null code looks up the name for an empty code.
            country.text = CountryDataUtil.getCountryName(data?.countryCode ?: "").toString()
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.country_code_item,parent,false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null list would give null data here, but getItemCount is 0 in that case, so no binding
        // happens.
        val data = mArray?.get(position)
        holder.setData(data)
        holder.itemView.setOnClickListener {
            // A tap that FastClick reports as fast is dropped, so the selection and close
            // happen only once per burst of taps.
            if (!FastClick.isFastClick()){
                mListener?.onSelectCountryCodeCallback(data)
                mCloseListener?.close()
            }
        }
    }

    /**
     * A null list shows no rows.
     */
    override fun getItemCount(): Int = if (mArray == null) 0 else mArray!!.size
}
