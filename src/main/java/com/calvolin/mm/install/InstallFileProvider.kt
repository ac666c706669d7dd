/*
 * FileProvider subclass that adds no behavior of its own.
 */
package com.calvolin.mm.install

import androidx.core.content.FileProvider

class InstallFileProvider : FileProvider()
