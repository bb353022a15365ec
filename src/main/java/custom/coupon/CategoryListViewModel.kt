/*
 * Loads the coupon category list and exposes it to the UI through LiveData, along with a loading
 * flag and a request outcome. fetchCategoryList sets loading, runs getCategoryList in
 * viewModelScope and maps each entry to CategoryForView. On success it clears loading and posts a
 * SUCCEEDED result. If anything throws, it posts an empty list and a FAILED result that carries
 * the throwable and its message.
 */
package custom.coupon

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.view.CategoryForView
import com.seldedex.ma2.coupon.view.CouponRequestType
import com.seldedex.ma2.tools.livedata.RequestResult
import com.seldedex.ma2.tools.livedata.ResultStatus
import com.seldedex.ma2.tools.logging.Plank

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class CategoryListViewModel : ViewModel() {
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val categoryList: MutableLiveData<List<CategoryForView>> = MutableLiveData()
    val requestResult = MutableLiveData<RequestResult>(null)

    fun fetchCategoryList() {
        loading.postValue(true)

        // Exceptions thrown inside the launched coroutine reach this handler, so a failed load
        // still clears the loading flag and reports failure.
        val handler = CoroutineExceptionHandler { _, throwable ->
            Plank.de(throwable)
            categoryList.postValue(listOf())

            loading.postValue(false)
            requestResult.postValue(RequestResult(CouponRequestType.GET_CATEGORY_LIST.typeValue, ResultStatus.FAILED, throwable.message, throwable))
        }

        viewModelScope.launch(handler) {
            categoryList.postValue(NautilusCoupon.getCategoryList().map {
                CategoryForView(it.hierarchy, it.parentCategoryId, it.categoryId, it.categoryName, it.sortNo, it.alias)
            })
            loading.postValue(false)
            requestResult.postValue(RequestResult(CouponRequestType.GET_CATEGORY_LIST.typeValue, ResultStatus.SUCCEEDED))
        }
    }
}
