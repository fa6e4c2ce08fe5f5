/*
 * Starts an intent for a result on the migrators' behalf, so the host receives onActivityResult.
 */
package com.velvatro.migration;

import android.content.Intent;

public interface ResultLauncher {
    void startForResult(Intent intent, int requestCode);
}
