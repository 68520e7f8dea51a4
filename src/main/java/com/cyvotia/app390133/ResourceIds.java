/*
 * Publishes a static int array with exactly one entry, the transparency attribute id.
 */
package com.cyvotia.app390133;

public final class ResourceIds {

   public static final int[] resourceIds = {R.attr.transparency};

}
