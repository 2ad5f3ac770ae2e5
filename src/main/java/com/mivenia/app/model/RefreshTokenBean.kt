/*
 * Groups four token fields with no defaults; as a plain class, instances compare by reference.
 */
package com.mivenia.app.model

class RefreshTokenBean constructor(
  var access_token: String,
  var token_type: String,
  var expires_in: Int,
  var refresh_token: String,
)
