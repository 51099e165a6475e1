// Stand-in for the HG6kwan channel SDK's Application base class, which the app extends; the real SDK is a
// sign-in and billing service that is not rebuilt here.
package com.hg6kwan.mergeSdk;

import android.app.Application;

public class HG6kwanApplication extends Application {
}
