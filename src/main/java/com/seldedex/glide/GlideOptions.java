package com.seldedex.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options of the generated API. This app adds no options of its own, so it is
 * RequestOptions under the generated API's name.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
