/*
 * Initializes the AGConnect SDK with the given context only when no instance exists yet, so
 * repeated calls initialize once.
 */
package com.app

import android.content.Context
import com.huawei.agconnect.AGConnectInstance

class AgConnectInitializer {

    companion object {

        fun initialize(context: Context) {
            if(AGConnectInstance.getInstance() == null) {
                AGConnectInstance.initialize(context)
            }
        }

        fun release() {

        }
    }

}
