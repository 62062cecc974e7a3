/* Stand-in for the RongCloud IM kit (io.rong.imkit.widget.provider), not served by any registry:
 * the file plugin; sending files is not part of this stand-in. */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class FilePlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getDrawable(android.R.drawable.ic_menu_upload);
    }

    @Override
    public String obtainTitle(Context context) {
        return "文件";
    }

    @Override
    public void onClick(Fragment fragment, RongExtension extension) {
        Toast.makeText(fragment.getActivity(), "此替身不提供发送文件功能", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("FilePlugin", "不打开任何界面，忽略结果 " + requestCode);
    }
}
