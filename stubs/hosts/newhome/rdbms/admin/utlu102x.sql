-- Stand-in for the new 10.2.0.2.0 home's pre-upgrade information tool: run against the source
-- database, it prints the upgrade description that the assistant spools to upgrade.xml (format:
-- the comment at the top of backend/mep/MEPLoader.java), computed from the catalog.
set echo off
set feedback off
set heading off
set pagesize 0
set linesize 2000
set trimspool on
prompt <Upgrade version="10.2.0.2.0">
-- The server; its script upgrades CATALOG and CATPROC.
prompt <Component id="CATPROC" name="Oracle Server" type="0" script="catupgrd.sql" versions="8.1.7, 9.0.1, 9.2.0, 10.1.0, 10.2.0"/>
-- The other installed components. One unknown to this release has no script: upgraded by hand.
select '<Component id="' || r.comp_id || '" name="'
       || replace(replace(replace(replace(r.comp_name, '&', '&amp;'), '<', '&lt;'), '>', '&gt;'), '"', '&quot;')
       || '" type="' || nvl(c.ctype, '2') || '"'
       || nvl(c.script, ' manual="Upgrade it as its own documentation describes."') || '/>'
  from dba_registry r left join (
         select 1 ord, 'CATALOG' id, '1' ctype, ' ' script from dual
         union all select 2, 'JAVAVM', '2', ' script="cmpu102_javavm.sql"' from dual
         union all select 3, 'CATJAVA', '2', ' script="cmpu102_catjava.sql"' from dual
         union all select 4, 'XML', '2', ' script="cmpu102_xml.sql"' from dual
         union all select 5, 'XDB', '2', ' script="cmpu102_xdb.sql"' from dual
         union all select 6, 'CONTEXT', '2', ' script="cmpu102_context.sql"' from dual
         union all select 7, 'ORDIM', '2', ' script="cmpu102_ordim.sql"' from dual
         union all select 8, 'SDO', '2', ' script="cmpu102_sdo.sql"' from dual
         union all select 9, 'OWM', '2', ' script="cmpu102_owm.sql"' from dual) c
    on c.id = r.comp_id
 where r.comp_id <> 'CATPROC' and r.status <> 'REMOVED'
 order by nvl(c.ord, 99), r.comp_id;
-- Sizes the release needs (bytes): numbers below the minimum, and values that are not plain
-- numbers (the assistant compares those itself).
select '<Parameter action="update" name="' || p.name || '" value="' || to_char(m.minval)
       || '" type="0" use="1"' || m.comp || '/>'
  from v$parameter p, (
         select 'shared_pool_size' pname, 150994944 minval, '' comp from dual
         union all select 'large_pool_size', 8388608, '' from dual
         union all select 'java_pool_size', 50331648, ' component="JAVAVM"' from dual) m
 where p.name = m.pname and p.value is not null
   and (m.comp is null or exists (select 1 from dba_registry r
                                   where r.comp_id = 'JAVAVM' and r.status <> 'REMOVED'))
   and case when regexp_like(p.value, '^[0-9]+$') then cast(p.value as number) else 0 end < m.minval;
-- Set only while the upgrade scripts run.
prompt <Parameter action="mig" name="job_queue_processes" value="0"/>
prompt <Parameter action="mig" name="aq_tm_processes" value="0"/>
-- Renamed, obsolete and not handled parameters the database has.
select '<Parameter action="rename" name="' || name || '" newname="plsql_code_type"/>'
  from v$parameter where name = 'plsql_compiler_flags';
select '<Parameter action="remove" name="' || name || '"/>'
  from v$parameter
 where name in ('hash_join_enabled', 'log_archive_start', 'max_enabled_roles',
                'parallel_automatic_tuning', 'partition_view_enabled', 'row_locking',
                'serializable', 'transaction_auditing', 'undo_suppress_errors',
                'enqueue_resources')
 order by name;
select '<Parameter action="nonhandled" name="' || name || '"/>'
  from v$parameter where name in ('buffer_pool_keep', 'buffer_pool_recycle') order by name;
-- SYSTEM needs free space of a tenth of its used space plus 24 MB.
select '<Tablespace name="' || t.tablespace_name || '" needed="'
       || to_char(ceil(((select nvl(sum(d.bytes), 0) from dba_data_files d
                          where d.tablespace_name = t.tablespace_name)
                        - (select nvl(sum(f.bytes), 0) from dba_free_space f
                            where f.tablespace_name = t.tablespace_name)) / 1048576 / 10) + 24)
       || '"/>'
  from dba_tablespaces t where t.tablespace_name = 'SYSTEM';
prompt <LogFiles minsize="4"/>
-- 20 minutes for the server, 5 for each other component below the release.
select '<UpgradeTime>' || to_char(20 + 5 * count(*)) || '</UpgradeTime>'
  from dba_registry
 where comp_id not in ('CATALOG', 'CATPROC') and status <> 'REMOVED' and version <> '10.2.0.2.0';
select '<Warning id="CLUSTER_DATABASE"/>'
  from v$parameter where name = 'cluster_database' and upper(value) = 'TRUE';
prompt <PostUpgradeScript name="utlu102s.sql"/>
prompt </Upgrade>
