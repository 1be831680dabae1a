/*
 * Marker class that carries the data-binding build annotation.
 */
package com.mall.taozhao;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {
}
