// Stand-in for the mapper that data binding generates for its own adapters library
// (androidx.databinding:databinding-adapters, not served here): that library has no bound layouts,
// so it maps none.
package androidx.databinding.library.baseAdapters;

import androidx.databinding.MergedDataBinderMapper;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
