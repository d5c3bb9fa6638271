package com.valletro.mania
