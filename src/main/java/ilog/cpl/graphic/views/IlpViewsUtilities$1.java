package ilog.cpl.graphic.views;
