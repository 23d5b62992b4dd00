/*
 * Adds nothing to CommonExpandableDialogFragment and only gives it this class name.
 */
package com.evrovik.wiki

import com.evrovik.base.components.attachment.CommonExpandableDialogFragment

class PageExpandDialogFragment: CommonExpandableDialogFragment()
