package com.evrovik.base.text.rich.theia

import android.net.Uri
import com.evrovik.base.model.data.File

// Callbacks invoked with the uploaded file for the image picked at the given uri
val uploadCallbacks: MutableMap<Uri, (File) -> Unit> = mutableMapOf()
