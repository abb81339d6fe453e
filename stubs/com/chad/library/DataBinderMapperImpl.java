// Stand-in for the mapper that data binding generates for BaseRecyclerViewAdapterHelper (its AAR
// ships none): that library has no bound layouts, so it maps none.
package com.chad.library;

import androidx.databinding.MergedDataBinderMapper;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
