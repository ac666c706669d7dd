/*
 * A Serializable class with no fields or methods of its own.
 */
package com.calvolin.mm.vo.dry

import java.io.Serializable

class DryVo : Serializable
