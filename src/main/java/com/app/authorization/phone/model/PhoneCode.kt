/*
 * Parcelable description of a dialing code: its title, the code, the expected number length and an
 * image URL.
 */
package com.app.authorization.phone.model

import android.os.Parcel
import android.os.Parcelable

data class PhoneCode(
	val title: String,
	val code: String,
	val numberLength: Int,
	val imageUrl: String
) : Parcelable {
	
	override fun describeContents(): Int {
		return 0
	}
	
	/**
	 * Reads title, code, numberLength and imageUrl in exactly the order writeToParcel writes them.
	 * Reordering either side would shift every later field, and a null string fails on !!.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readInt(),
		parcel.readString()!!
	)
	
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(title)
		parcel.writeString(code)
		parcel.writeInt(numberLength)
		parcel.writeString(imageUrl)
	}
	
	companion object CREATOR : Parcelable.Creator<PhoneCode> {
		
		override fun createFromParcel(parcel: Parcel): PhoneCode {
			return PhoneCode(parcel)
		}
		
		override fun newArray(size: Int): Array<PhoneCode?> {
			return arrayOfNulls(size)
		}
		
	}
	
}
