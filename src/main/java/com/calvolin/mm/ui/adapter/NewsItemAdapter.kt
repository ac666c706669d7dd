/*
 * Declares NewsItemAdapter as an empty class with no members.
 */
package com.calvolin.mm.ui.adapter

class NewsItemAdapter
