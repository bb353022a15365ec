/*
 * Common shape of API responses: each carries a date string and an optional pId.
 */
package custom.maapi.response

interface MABaasApiResponseBase {
    val date: String
    val pId: String?
}
