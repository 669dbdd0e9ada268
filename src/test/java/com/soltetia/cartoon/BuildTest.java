/*
 * Loads the app's string resource in Robolectric and builds a document-tree Uri from it. It then
 * checks that StorageUriStore returns the saved Uri, and null after clearLatestUri. The app-name
 * assert fails first if the resources did not load.
 */
package com.soltetia.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.kankan.manhua.R;
import android.net.Uri;

import com.soltetia.cartoon.common.utils.StorageUriStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The build's own check: aapt's resources load in Robolectric and first-commit code runs on them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BuildTest {
    @Test
    public void theChosenFolderIsKeptUnderTheAppsResources() {
        Context context = RuntimeEnvironment.getApplication();
        String name = context.getString(R.string.app_name);
        assertEquals("看看漫画", name);
        Uri folder = Uri.parse("content://docs/tree/" + name);
        // The Uri goes through the store's save, read and clear in turn on the same context.
        StorageUriStore.saveLatestUri(context, folder);
        assertEquals(folder, StorageUriStore.getLatestUri(context));
        StorageUriStore.clearLatestUri(context);
        assertNull(StorageUriStore.getLatestUri(context));
    }
}
