/*
 * Parcelable phone number made of a dialing code entry and its digits, so it can be passed between
 * screens.
 */
package com.app.authorization.phone.model

import android.os.Parcel
import android.os.Parcelable

data class Phone(
	val phoneCode: PhoneCode,
	val digits: String
) : Parcelable {
	
	/**
	 * Reads the fields in the order writeToParcel writes them; the !! throws if either field comes
	 * back null.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readParcelable(PhoneCode::class.java.classLoader)!!,
		parcel.readString()!!
	)
	
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeParcelable(phoneCode, flags)
		parcel.writeString(digits)
	}
	
	override fun describeContents(): Int {
		return 0
	}
	
	companion object CREATOR : Parcelable.Creator<Phone> {
		
		override fun createFromParcel(parcel: Parcel): Phone {
			return Phone(parcel)
		}
		
		override fun newArray(size: Int): Array<Phone?> {
			return arrayOfNulls(size)
		}
	}
}
