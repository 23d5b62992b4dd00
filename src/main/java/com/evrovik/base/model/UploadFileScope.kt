/*
 * Kinds of file upload, each with an integer code.
 */
package com.evrovik.base.model

/**
 * The code lives in value rather than the ordinal, so reordering entries keeps it stable.
 */
enum class UploadFileScope (val value: Int){
    Attachment(1),
    Avatar(2),
    PublicImage(3),
    Snippet(4),
    Logo(5)
}
