/* Stand-in for youth Banner's ImageLoader (com.youth.banner.loader), not served by any registry:
   the app fills each banner page through it. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
