/*
 * Empty marker type; implementing it adds no methods to a class.
 */
package com.jallalor.arch.framework.view

interface IView
