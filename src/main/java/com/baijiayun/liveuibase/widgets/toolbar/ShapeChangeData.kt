package com.baijiayun.liveuibase.widgets.toolbar

import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.liveuibase.base.BaseUIConstant

/**
 * A change of the PPT's drawing: from where, the edit mode and the shape drawn.
 */
data class ShapeChangeData(val selectSrc: BaseUIConstant.SelectSrc, val pptEditMode: LPConstants.PPTEditMode, val shapeType: LPConstants.ShapeType?)
