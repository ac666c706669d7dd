/*
 * A Serializable class that declares no fields, so instances carry no data.
 */
package com.calvolin.mm.vo

import java.io.Serializable

class UploadImageVo : Serializable
