package com.ads

import com.ads.models.AdsNetworksRule

// Gson type token describing a list of ads network rules.
class ItemsListType : com.google.gson.reflect.TypeToken<List<AdsNetworksRule>>()
