/*
 * Serializable record for one school-detail item; every field is nullable and starts null, so
 * readers must handle absent values.
 */
package com.calvolin.mm.vo.school

import java.io.Serializable

class SchoolDetailItemVo:Serializable {
	var content: String? = null
	var coverPicture: String? = null
	var energy: Int? = null
	var experienceId: Int? = null
	var isCollect: Boolean? = null
	var manualVisitCount: Int? = null
	var subjectId: Int? = null
	var subjectName: String? = null
	var title: String? = null
	var typeId: Int? = null
	var typeName: String? = null
	/**
	 * Typed Any?, so this class does not fix the shape of this value.
	 */
	var universtyNames: Any? = null
	var universtyTypeId: Int? = null
	var universtyTypeName: String? = null
	var visitCount: Int? = null
}
