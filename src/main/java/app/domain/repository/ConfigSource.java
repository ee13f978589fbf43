package app.domain.repository;

import cm.d_2;

import app.billing2.UserGeo;
import app.common.Resource;

public interface ConfigSource {

  Object load(d_2<? super Resource<UserGeo>> continuation);
}
