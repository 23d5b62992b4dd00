package com.evrovik.base.network
