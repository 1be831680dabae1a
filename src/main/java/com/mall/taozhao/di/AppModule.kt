/*
 * Declares the Koin module the app's dependency graph is built from: one shared ReposApi and one
 * view model factory for each screen view model. Koin resolves definitions only when a screen asks
 * for them, so the order of these lines has no effect. Each get() inside a factory is resolved by
 * its parameter type at that moment. Screens obtain these through the viewModel() delegate, as
 * VideoPlayerActivity does for VideoPlayerViewModel; a type declared neither here nor in another
 * module fails when it is requested.
 */
package com.mall.taozhao.di

import com.mall.taozhao.category.viewmodel.StoreResultViewModel
import com.mall.taozhao.home.viewmodel.AdViewModel
import com.mall.taozhao.home.viewmodel.AddressLeaseViewModel
import com.mall.taozhao.home.viewmodel.AllCommentViewModel
import com.mall.taozhao.home.viewmodel.AnswersDetailViewModel
import com.mall.taozhao.home.viewmodel.AnswersHomeViewModel
import com.mall.taozhao.home.viewmodel.BrandsCategoryViewModel
import com.mall.taozhao.home.viewmodel.BrandsSearchViewModel
import com.mall.taozhao.home.viewmodel.BrokerDetailViewModel
import com.mall.taozhao.home.viewmodel.CategoryViewModel
import com.mall.taozhao.home.viewmodel.CompanyViewModel
import com.mall.taozhao.home.viewmodel.Deal2ViewModel
import com.mall.taozhao.home.viewmodel.DealViewModel
import com.mall.taozhao.home.viewmodel.FillOrderViewModel
import com.mall.taozhao.home.viewmodel.FindBrokerViewModel
import com.mall.taozhao.home.viewmodel.FindPhotoViewModel
import com.mall.taozhao.home.viewmodel.HeadlinesViewModel
import com.mall.taozhao.home.viewmodel.MoreViewModel
import com.mall.taozhao.home.viewmodel.MyAnswersViewModel
import com.mall.taozhao.home.viewmodel.NearByShopViewModel
import com.mall.taozhao.home.viewmodel.PatentViewModel
import com.mall.taozhao.home.viewmodel.ProductViewModel
import com.mall.taozhao.home.viewmodel.RecommendViewModel
import com.mall.taozhao.home.viewmodel.ReleaseAddressViewModel
import com.mall.taozhao.home.viewmodel.ReleaseLicenseViewModel
import com.mall.taozhao.home.viewmodel.RichTextViewModel
import com.mall.taozhao.home.viewmodel.SearchResultViewModel
import com.mall.taozhao.home.viewmodel.SearchViewModel
import com.mall.taozhao.home.viewmodel.SecondLicenseViewModel
import com.mall.taozhao.home.viewmodel.SelectAddressViewModel
import com.mall.taozhao.home.viewmodel.SelectBrokerViewModel
import com.mall.taozhao.home.viewmodel.SelectStoreCouponViewModel
import com.mall.taozhao.home.viewmodel.StoreCommentViewModel
import com.mall.taozhao.home.viewmodel.TrademarkViewModel
import com.mall.taozhao.home.viewmodel.TransferViewModel
import com.mall.taozhao.home.viewmodel.VideoPlayerViewModel
import com.mall.taozhao.message.viewmodel.AssistantViewModel
import com.mall.taozhao.message.viewmodel.ChatViewModel
import com.mall.taozhao.message.viewmodel.PushArticleViewModel
import com.mall.taozhao.message.viewmodel.PushFindLicenseViewModel
import com.mall.taozhao.mine.viewmodel.AddBankViewModel
import com.mall.taozhao.mine.viewmodel.AskViewModel
import com.mall.taozhao.mine.viewmodel.BrokerOrderViewModel
import com.mall.taozhao.mine.viewmodel.BrokerViewModel
import com.mall.taozhao.mine.viewmodel.ChangePasswordViewModel
import com.mall.taozhao.mine.viewmodel.CommentViewModel
import com.mall.taozhao.mine.viewmodel.CouponRecordViewModel
import com.mall.taozhao.mine.viewmodel.CouponStatisticsViewModel
import com.mall.taozhao.mine.viewmodel.FocusViewModel
import com.mall.taozhao.mine.viewmodel.GroupBuyViewModel
import com.mall.taozhao.mine.viewmodel.GroupShareViewModel
import com.mall.taozhao.mine.viewmodel.InviteViewModel
import com.mall.taozhao.mine.viewmodel.JoinVipViewModel
import com.mall.taozhao.mine.viewmodel.LicenseManagerViewModel
import com.mall.taozhao.mine.viewmodel.LicenseRecordViewModel
import com.mall.taozhao.mine.viewmodel.ManagerViewModel
import com.mall.taozhao.mine.viewmodel.MineViewModel
import com.mall.taozhao.mine.viewmodel.MyAssessViewModel
import com.mall.taozhao.mine.viewmodel.MyCouponViewModel
import com.mall.taozhao.mine.viewmodel.MyFeedbackViewModel
import com.mall.taozhao.mine.viewmodel.MyLicenseViewModel
import com.mall.taozhao.mine.viewmodel.MySellerViewModel
import com.mall.taozhao.mine.viewmodel.MyTrustViewModel
import com.mall.taozhao.mine.viewmodel.MyWalletViewModel
import com.mall.taozhao.mine.viewmodel.OnlineViewModel
import com.mall.taozhao.mine.viewmodel.OrderDetailViewModel
import com.mall.taozhao.mine.viewmodel.OrderViewModel
import com.mall.taozhao.mine.viewmodel.PasswordViewModel
import com.mall.taozhao.mine.viewmodel.PayViewModel
import com.mall.taozhao.mine.viewmodel.ReplyViewModel
import com.mall.taozhao.mine.viewmodel.SettingPasswordViewModel
import com.mall.taozhao.mine.viewmodel.TopUpViewModel
import com.mall.taozhao.mine.viewmodel.UploadVoucherViewModel
import com.mall.taozhao.mine.viewmodel.UserInfoViewModel
import com.mall.taozhao.mine.viewmodel.UserLoginViewModel
import com.mall.taozhao.mine.viewmodel.UserPasswordViewModel
import com.mall.taozhao.mine.viewmodel.VerifiedViewModel
import com.mall.taozhao.mine.viewmodel.VerifyCodeViewModel
import com.mall.taozhao.mine.viewmodel.WalletRecordViewModel
import com.mall.taozhao.mine.viewmodel.WithDrawRecordViewModel
import com.mall.taozhao.mine.viewmodel.WithDrawViewModel
import com.mall.taozhao.nearby.StoreDetailViewModel
import com.mall.taozhao.permit.viewmodel.PermitViewModel
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.api.ReposService
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The app's Koin module: ReposApi is the app's own ReposService, and every view model a screen
 * injects is built with it (through its Definition object in this package where there is one).
 */
val appModule = module {
    // single makes Koin run this lambda once and hand that one ReposService to every get() that
    // asks for ReposApi, so all the view models below share it. Binding it under the ReposApi type
    // is what lets the factories call get() without naming ReposService.
    single<ReposApi> { ReposService }
    // Each viewModel line is a factory: Koin calls it for each ViewModelStoreOwner that asks, and
    // the instance then lives as long as that owner's store, so it survives configuration changes
    // like any ViewModelProvider result.
    viewModel { AdViewModel(get()) }
    viewModel { AddBankViewModel(get()) }
    viewModel { AddressLeaseViewModel(get()) }
    viewModel { AllCommentViewModel(get()) }
    viewModel { AnswersDetailViewModel(get()) }
    viewModel { AnswersHomeViewModel(get()) }
    viewModel { AskViewModel(get()) }
    viewModel { AssistantViewModel(get()) }
    viewModel { BrandsCategoryViewModel(get()) }
    viewModel { BrandsSearchViewModel(get()) }
    viewModel { BrokerDetailViewModel(get()) }
    viewModel { BrokerOrderViewModel(get()) }
    viewModel { BrokerViewModel(get()) }
    viewModel { ChangePasswordViewModel(get()) }
    viewModel { ChatViewModel(get()) }
    // CategoryViewModel is built with no argument, so it takes nothing from this module.
    viewModel { CategoryViewModel() }
    viewModel { CommentViewModel(get()) }
    viewModel { CompanyViewModel(get()) }
    // This form registers a prebuilt definition object from this package in place of a lambda;
    // Koin keys it by the type that definition returns, the same as the lambda lines.
    viewModel(definition = ConversationViewModelDefinition)
    viewModel { CouponRecordViewModel(get()) }
    viewModel { CouponStatisticsViewModel(get()) }
    viewModel { Deal2ViewModel(get()) }
    viewModel { DealViewModel(get()) }
    viewModel(definition = DispatchViewModelDefinition)
    viewModel(definition = EvaluationViewModelDefinition)
    viewModel { FillOrderViewModel(get()) }
    viewModel { FindBrokerViewModel(get()) }
    viewModel { FindPhotoViewModel(get()) }
    viewModel { FocusViewModel(get()) }
    viewModel(definition = GroupBuyDetailViewModelDefinition)
    viewModel { GroupBuyViewModel(get()) }
    viewModel(definition = GroupSettingViewModelDefinition)
    viewModel { GroupShareViewModel(get()) }
    viewModel { HeadlinesViewModel(get()) }
    viewModel(definition = HomeViewModelDefinition)
    viewModel(definition = InformationViewModelDefinition)
    viewModel { InviteViewModel(get()) }
    viewModel { JoinVipViewModel(get()) }
    viewModel { LicenseManagerViewModel(get()) }
    viewModel { LicenseRecordViewModel(get()) }
    viewModel { ManagerViewModel(get()) }
    viewModel { MineViewModel(get()) }
    viewModel { MoreViewModel(get()) }
    viewModel { MyAnswersViewModel(get()) }
    viewModel { MyAssessViewModel(get()) }
    viewModel { MyCouponViewModel(get()) }
    viewModel { MyFeedbackViewModel(get()) }
    viewModel { MyLicenseViewModel(get()) }
    viewModel { MySellerViewModel(get()) }
    viewModel { MyTrustViewModel(get()) }
    viewModel { MyWalletViewModel(get()) }
    viewModel { NearByShopViewModel(get()) }
    viewModel { OnlineViewModel(get()) }
    viewModel { OrderDetailViewModel(get()) }
    viewModel { OrderViewModel(get()) }
    viewModel { PasswordViewModel(get()) }
    viewModel { PatentViewModel(get()) }
    viewModel { PayViewModel(get()) }
    viewModel { PermitViewModel(get()) }
    viewModel { ProductViewModel(get()) }
    viewModel { PushArticleViewModel(get()) }
    viewModel { PushFindLicenseViewModel(get()) }
    viewModel { RecommendViewModel(get()) }
    viewModel(definition = RegisterViewModelDefinition)
    viewModel { ReleaseAddressViewModel(get()) }
    viewModel { ReleaseLicenseViewModel(get()) }
    viewModel { ReplyViewModel(get()) }
    viewModel { RichTextViewModel(get()) }
    viewModel(definition = ScheduleViewModelDefinition)
    viewModel(definition = SearchClientViewModelDefinition)
    viewModel { SearchResultViewModel(get()) }
    viewModel { SearchViewModel(get()) }
    viewModel { SecondLicenseViewModel(get()) }
    viewModel { SelectAddressViewModel(get()) }
    viewModel { SelectBrokerViewModel(get()) }
    viewModel(definition = SelectCouponViewModelDefinition)
    viewModel { SelectStoreCouponViewModel(get()) }
    viewModel { SettingPasswordViewModel(get()) }
    viewModel { StoreCommentViewModel(get()) }
    // Koin ignores packages: StoreDetailViewModel from nearby and StoreResultViewModel from
    // category sit in the same module and are looked up only by class.
    viewModel { StoreDetailViewModel(get()) }
    viewModel(definition = StoreInfoEditViewModelDefinition)
    viewModel(definition = StoreManagerEditViewModelDefinition)
    viewModel(definition = StoreManagerRefundViewModelDefinition)
    viewModel { StoreResultViewModel(get()) }
    viewModel { TopUpViewModel(get()) }
    viewModel { TrademarkViewModel(get()) }
    viewModel { TransferViewModel(get()) }
    viewModel { UploadVoucherViewModel(get()) }
    viewModel { UserInfoViewModel(get()) }
    viewModel { UserLoginViewModel(get()) }
    viewModel { UserPasswordViewModel(get()) }
    viewModel(definition = ValuationResultViewModelDefinition)
    viewModel(definition = ValuationViewModelDefinition)
    // This is the factory that VideoPlayerActivity's by viewModel() resolves; its get() receives
    // the shared ReposService through ReposApi.
    viewModel { VideoPlayerViewModel(get()) }
    viewModel { VerifiedViewModel(get()) }
    viewModel { VerifyCodeViewModel(get()) }
    viewModel { WalletRecordViewModel(get()) }
    viewModel { WithDrawRecordViewModel(get()) }
    // Adding a screen's view model takes one more line here, with each constructor dependency
    // fetched by get().
    viewModel { WithDrawViewModel(get()) }
}
