/*
 * Supplies an image resource id picked at random from a typed-array resource, falling back to a
 * default id.
 */
package app.resources2;

import android.content.res.Resources;
import android.content.res.TypedArray;

import java.util.Random;

public class RandomResourceProvider implements OfferInfo {

	private final Resources resources;
	private final int arrayResId;
	private final int defaultResId;
	private final Random random;

	public RandomResourceProvider(Resources resources, int arrayResId, int defaultResId) {
		this.arrayResId = arrayResId;
		this.defaultResId = defaultResId;
		this.resources = resources;
		this.random = new Random();
	}

	@Override
	public int getImageRes() {
		// The array is read again on every call and recycled before returning. nextInt throws
		// IllegalArgumentException if the array is empty. With 4 entries, for example, the index
		// is 0 to 3, and an entry that is not a resource reference yields defaultResId.
		TypedArray array = resources.obtainTypedArray(arrayResId);
		int index = random.nextInt(array.length());
		int id = array.getResourceId(index, defaultResId);
		array.recycle();
		return id;
	}

}
