package app.resources2;

/**
 * Gives the id of a resource (an image) to show.
 */
public interface OfferInfo {
	int getImageRes();
}
