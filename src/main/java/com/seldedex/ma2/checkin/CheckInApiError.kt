/*
 * Holds one failed check-in API result: its time, message, error code constant, the deprecated raw
 * code string and a nullable pId.
 */
package com.seldedex.ma2.checkin

import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

data class CheckInApiError(
  val date: NautilusZonedDateTime,
  val errorMessage: String,
  val errorCode: NautilusErrorCode,
  @Deprecated("エラーコードの生文字列ではなく、エラーコードの定数を利用するようにしてください")
  val errorCodeString: String,
  val pId: String?
)
