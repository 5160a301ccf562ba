package com.caldazo.walkr.common.presenter

/**
 * A title row's data; its row binds nothing from it.
 */
class TitleBean
