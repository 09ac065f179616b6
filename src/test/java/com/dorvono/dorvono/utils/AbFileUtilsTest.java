/*
 * Saves a small bitmap through AbStorageManager and checks that it lands in an "images" folder,
 * which AbFileUtils turns into a content URI under the app's fileprovider authority.
 * FileProviderRoots.forget runs first because FileProvider keeps the folders it read for an
 * earlier test in the same sandbox.
 */
package com.dorvono.dorvono.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AbFileUtilsTest
{
    /** 图片存进应用目录，再经清单里的 FileProvider 给出可交给相机、相册的 content:// 地址 */
    @Test
    public void savedImagesAreSharedThroughTheFileProvider() throws Exception
    {
        FileProviderRoots.forget();
        Application app = RuntimeEnvironment.getApplication();
        // A 4 by 3 bitmap is enough, since only the saved file's location is checked.
        String path = AbStorageManager.getInstance().saveBitmap2(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
        File file = new File(path);
        assertTrue(file.exists());
        assertEquals("images", file.getParentFile().getName());

        Uri uri = AbFileUtils.getFileUri(app, file);
        assertEquals("content", uri.getScheme());
        assertEquals(app.getPackageName() + ".fileprovider", uri.getAuthority());
    }
}
