package com.calvolin.mm.ui.main

/**
 * App初始化业务层
 *
 */
class MainModel{

}
