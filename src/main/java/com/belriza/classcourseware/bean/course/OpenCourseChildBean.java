/*
 * Empty package-private class with no fields or methods.
 */
package com.belriza.classcourseware.bean.course;

class OpenCourseChildBean {
}
