/* Stand-in for the RongCloud IM kit (io.rong.imkit.plugin), not served by any registry:
 * the location plugin; sending a location is not part of this stand-in. */
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import io.rong.imkit.RongExtension;

public class DefaultLocationPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getDrawable(android.R.drawable.ic_menu_mylocation);
    }

    @Override
    public String obtainTitle(Context context) {
        return "位置";
    }

    @Override
    public void onClick(Fragment fragment, RongExtension extension) {
        Toast.makeText(fragment.getActivity(), "此替身不提供发送位置功能", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("DefaultLocationPlugin", "不打开任何界面，忽略结果 " + requestCode);
    }
}
