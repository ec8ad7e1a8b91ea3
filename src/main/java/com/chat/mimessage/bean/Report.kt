/*
 * Type with no properties or methods; an instance carries no data.
 */
package com.chat.mimessage.bean

class Report
