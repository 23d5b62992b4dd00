package com.evrovik

/**
 * Getter form, so the navigation graph resource id is read on every access.
 */
val appNavGraph get() = R.navigation.nav_app
