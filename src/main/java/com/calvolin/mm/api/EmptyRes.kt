/*
 * Response type carrying only fields inherited from BaseRes, no data.
 */
package com.calvolin.mm.api

class EmptyRes : BaseRes()
