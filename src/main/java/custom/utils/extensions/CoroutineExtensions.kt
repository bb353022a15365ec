/*
 * Resumes only while the continuation is active, dropping the value after cancellation or
 * completion.
 */
package custom.utils.extensions

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * CancellableContinuationのキャンセルチェックをして、resumeを実行するextension
 */
fun <T> CancellableContinuation<T>.resumeIfActive(data: T) {
    if (isActive) {
        resume(data)
    }
}
