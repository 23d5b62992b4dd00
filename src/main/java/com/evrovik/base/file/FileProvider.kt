/*
 * Empty subclass of the AndroidX FileProvider, giving it its own class name.
 */
package com.evrovik.base.file

class FileProvider : androidx.core.content.FileProvider()
