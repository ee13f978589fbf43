/*
 * Exposes the fragmentRoot view id as a single constant.
 */
package res.ids;

import solnoto.net.huawei.R;

public final class ResourceIds {
  public static final int resourceId = R.id.fragmentRoot;
}
