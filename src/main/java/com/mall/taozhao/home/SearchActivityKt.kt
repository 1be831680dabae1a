package com.mall.taozhao.home

//搜索历史折叠起来(更多)的时候展示这么多条即可
const val MAX_SIZE = 5
