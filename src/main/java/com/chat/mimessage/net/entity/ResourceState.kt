/*
 * Three states a loaded resource moves through: loading, failure, success.
 */
package com.chat.mimessage.net.entity

enum class ResourceState {
    Loading, Failure, Success
}
