/*
 * View model for comments that adds nothing beyond what BaseViewModel provides.
 */
package com.mivenia.app.ui.shortvideo

import com.sylatro.library.base.viewmodel.BaseViewModel

class CommentViewModel : BaseViewModel() {}
