/*
 * Carries List<AdsBean> as a concrete type for Gson deserialization.
 */
package com.mivenia.app.viewmodel

import com.mivenia.app.model.AdsBean
import com.google.gson.reflect.TypeToken

class AdsListTypeToken : TypeToken<List<AdsBean>>()
