package com.evrovik.ship.product
