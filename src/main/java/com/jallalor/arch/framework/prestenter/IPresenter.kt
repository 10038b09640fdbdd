/*
 * Marker interface with no members, so any class can implement it.
 */
package com.jallalor.arch.framework.prestenter

interface IPresenter
